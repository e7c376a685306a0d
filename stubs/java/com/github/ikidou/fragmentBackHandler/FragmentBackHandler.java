/*
 * Stand-in for FragmentBackHandler (com.github.ikidou), which no registry serves: a fragment that
 * wants the back press implements it (see BackHandlerHelper).
 */
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {

    /** Returns true when the fragment took the back press. */
    boolean onBackPressed();
}
