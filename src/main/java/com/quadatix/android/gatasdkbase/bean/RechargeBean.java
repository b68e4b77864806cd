package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 充值 (dataType 3).
 */
public class RechargeBean extends BaseBean {

    private String transactionId;   //交易ID
    private String currencyAmount;   //真实交易金额
    private String currencyType;   //货币类型
    private String payChannel;   //支付渠道
    private String goodsId;   //商品ID
    private String identifier;   //识别码

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        transactionId = bean.getTransactionId();
        currencyAmount = bean.getCurrencyAmount();
        currencyType = bean.getCurrencyType();
        payChannel = bean.getPayChannel();
        goodsId = bean.getGoodsId();
        identifier = bean.getIdentifier();
    }
}
