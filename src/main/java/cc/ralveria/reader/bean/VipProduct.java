package cc.ralveria.reader.bean;

import java.io.Serializable;

/**
 * amount is in fen, so 600 means 6.00.
 */
public class VipProduct implements Serializable {
    public String productId;//产品ID
    public String productName;//产品名称
    public String proudctDesc;//产品描述
    public int cycleType;//周期类型:1：天 2：周 3：月
    public int cycleDays;//周期天数:对应cycleType，如  cycleType = 1，cycleDate = 1  表示1天 如  cycleType = 3，cycleDate = 1  表示1个月
    public int amount;//金额 单位 分
    public String payCode;//计费代码
    public String origPrice;
    public boolean isSelect;
}
