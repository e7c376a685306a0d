/*
 * An activity with no members of its own; it behaves entirely as BaseActivity.
 */
package cn.ixvonex.moment.module.test;

import cn.ixvonex.moment.application.base.BaseActivity;

public class TestActivity extends BaseActivity {

}
