/*
 * Turns a dialog dismiss event into a call to ActGoodsDetail.onSkuDialogDismiss and passes the
 * dismissed dialog along; instances are made only through create, which returns the listener
 * interface type.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;

final class GoodsDetailDismissListener implements DialogInterface.OnDismissListener {

    private final ActGoodsDetail goodsDetail;

    private GoodsDetailDismissListener(ActGoodsDetail goodsDetail) {
        this.goodsDetail = goodsDetail;
    }

    public static DialogInterface.OnDismissListener create(ActGoodsDetail goodsDetail) {
        return new GoodsDetailDismissListener(goodsDetail);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        goodsDetail.onSkuDialogDismiss(dialogInterface);
    }
}
