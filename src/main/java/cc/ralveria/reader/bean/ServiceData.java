/*
 * Serializable pair grouping one KFData under kf and one QiuShuData under qiushu.
 */
package cc.ralveria.reader.bean;

import java.io.Serializable;

public class ServiceData implements Serializable {
    public KFData kf;
    public QiuShuData qiushu;
}
