/*
 * One routing step: maps a context and uri to a RouterResponse.
 */
package com.quametro.www.router;

import android.content.Context;
import android.net.Uri;

public interface RouterFunction {
    RouterResponse request(Context context, Uri uri);
}
