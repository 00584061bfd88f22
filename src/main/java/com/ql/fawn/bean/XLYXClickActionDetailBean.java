/*
 * Extends XLYXClickActionBaseBean with one XLYXClickActionDetailDic, dic, reached through a plain
 * getter and setter; toString prints only dic, not inherited fields.
 */
package com.ql.fawn.bean;

public class XLYXClickActionDetailBean extends XLYXClickActionBaseBean{
	private static final long serialVersionUID = -829411101036317875L;

	private XLYXClickActionDetailDic dic;

	public XLYXClickActionDetailDic getDic() {
		return dic;
	}

	public void setDic(XLYXClickActionDetailDic dic) {
		this.dic = dic;
	}

	@Override
	public String toString() {
		return "XLYXClickActionDetailBean{" +
				"dic=" + dic +
				"}";
	}
}
