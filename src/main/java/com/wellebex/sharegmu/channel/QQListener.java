/*
 * Reports each listener callback as a toast on the owning QQShare's context: a fixed message for
 * a(), field b of the d argument, or toString() of the object argument.
 */
package com.wellebex.sharegmu.channel;

import com.wellebex.sharegmu.util.ToastUtil;

class QQListener implements com.tencent.tauth.b {

    final QQShare qqShare;

    QQListener(QQShare qqShare) {
        this.qqShare = qqShare;
    }
    @Override
    public void a() {
        ToastUtil.showToast(qqShare.context, "分享取消");
    }

    @Override
    public void a(com.tencent.tauth.d uiError) {
        ToastUtil.showToast(qqShare.context, uiError.b);
    }

    @Override
    public void a(Object o) {
        ToastUtil.showToast(qqShare.context, o.toString());
    }
}
