package cn.ixvonex.moment.module.camera;

import cn.ixvonex.moment.application.base.BaseActivity;

/**
 * 拍照与发布页面（Router.camera、任务领取时打开，extra：taskid、tasklabel）。
 * 拍摄与发布的内容属于相机模块，这里只有页面本身。
 */
public class CameraActivity extends BaseActivity {
}
