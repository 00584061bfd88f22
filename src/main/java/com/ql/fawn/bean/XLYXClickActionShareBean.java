/*
 * Extends XLYXClickActionBaseBean with a single XLYXClickActionShareDic, dic, set and read as is;
 * toString reports dic but no inherited fields.
 */
package com.ql.fawn.bean;

public class XLYXClickActionShareBean extends XLYXClickActionBaseBean{
	private static final long serialVersionUID = 8076443148362476311L;

	private XLYXClickActionShareDic dic;

	public void setDic(XLYXClickActionShareDic dic) {
		this.dic = dic;
	}

	public XLYXClickActionShareDic getDic() {
		return dic;
	}

	@Override
	public String toString() {
		return "XLYXClickActionShareBean{" +
				", dic=" + dic +
				"}";
	}
}
