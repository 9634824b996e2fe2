/*
 * Binds one refund record to each list row. BaseQuickAdapter calls convert for every item, which
 * formats the amount and fills in status, reason and time. Null fields become empty text.
 */
package com.prinolix.qrcode.hubei.chibi.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinolix.qrcode.hubei.chibi.R;
import com.prinolix.qrcode.hubei.chibi.net.getbean.RefundRecordBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 退款记录列表：金额（元）、原因、状态、申请时间
 */
public class RefundRecordsListAdapter extends BaseQuickAdapter<RefundRecordBean.InfoBean, BaseViewHolder> {

    public RefundRecordsListAdapter(int layoutResId, List<RefundRecordBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundRecordBean.InfoBean item) {
        // 金额单位为分，1050 显示为 10.50
        String amount = BigDecimal.valueOf(item.getRefundAmount(), 2).toPlainString();
        // valueOf with scale 2 moves the decimal point two places, so 5 becomes 0.05.
        // toPlainString never uses exponent form.
        helper.setText(R.id.tv_refund_amount, "退款金额：" + amount + "元");
        helper.setText(R.id.tv_refund_status, textOf(item.getRefundStatus()));
        helper.setText(R.id.tv_refund_reason, "退款原因：" + textOf(item.getRefundReason()));
        helper.setText(R.id.tv_refund_time, "申请时间：" + textOf(item.getCreateTime()));
    }

    /**
     * Null becomes empty text rather than the word null.
     */
    private static String textOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
