package cc.ralveria.reader.bean;

import java.io.Serializable;

/**
 * amount is in fen; yuebi and gift are separate whole counts.
 */
public class YueBiProduct implements Serializable {
    public String productId;//产品ID
    public String productName;//产品名称
    public String proudctDesc;//产品描述
    public int amount;//金额 单位 分
    public String payCode;//计费代码
    public int yuebi;//阅币
    public boolean isSelect;

    public String giftDesc;
    public int gift;
}
