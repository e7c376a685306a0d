/*
 * Callback that a holder calls with a row position.
 */
package cn.ixvonex.moment.module.function.binding;

public interface UpdateListener{
    void updateItem(int position);
}
