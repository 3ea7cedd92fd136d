/*
 * Holds one statistics event whose seven string keys decide equality, and equal beans merge
 * counts. When equals is called on a new bean with an equal stored one, the stored one absorbs the
 * new count. Set the keys before the first hashCode call, because the hash is cached.
 */
package com.alsano.mrht.net.bean;

import com.bramezo.sdk.util.StringUtils;

public class StatisticsBean {
	public int ec;

	public String ei;
	public String et;
	public String etm;
	public String ti;
	public String tin;
	public String oin;
	public String oi;
	public String e;

	private int hashCode;

	/**
	 * Compares et, ei, ti, tin, oi, oin and e, and ignores ec and etm. A key for which isNotEmpty
	 * is false on both sides counts as a match. When all keys match, this bean's count is added to
	 * obj and obj takes this etm; with this.ec 2 and obj.ec 3, obj ends with 5.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}

		StatisticsBean m = (StatisticsBean) obj;
		if (StringUtils.isNotEmpty(et) ? !et.equals(m.et) : StringUtils.isNotEmpty(m.et)) {
			return false;
		}
		
		if (StringUtils.isNotEmpty(ei) ? !ei.equals(m.ei) : StringUtils.isNotEmpty(m.ei)
				) {
			return false;
		}
		
		if (StringUtils.isNotEmpty(ti) ? !ti.equals(m.ti) : StringUtils.isNotEmpty(m.ti)
				) {
			return false;
		}
		
		if (StringUtils.isNotEmpty(tin) ? !tin.equals(m.tin) : StringUtils.isNotEmpty(m.tin)
				) {
			return false;
		}
		
		if (StringUtils.isNotEmpty(oi) ? !oi.equals(m.oi) : StringUtils.isNotEmpty(m.oi)) {
			return false;
		}
		
		if (StringUtils.isNotEmpty(oin) ? !oin.equals(m.oin) : StringUtils.isNotEmpty(m.oin)) {
			return false;
		}
		
		if (StringUtils.isNotEmpty(e) ? !e.equals(m.e) : StringUtils.isNotEmpty(m.e)) {
			return false;
		}
		
		// merges the count and latest time into the equal bean
		if(hashCode() == obj.hashCode()){
			m.ec += ec;
			m.etm = etm;
		}

		return true;
	}

	/**
	 * Raises ec to at least 1 on every call. The 31-multiplier hash over the seven keys is stored
	 * in hashCode and recomputed only while that field is 0.
	 */
	@Override
	public int hashCode() {
		if(ec < 1){
			ec = 1;
		}
		
		if (hashCode == 0) {
			int result = et != null ? et.hashCode() : 0;
			result = 31 * result + (ei != null ? ei.hashCode() : 0);
			result = 31 * result + (ti != null ? ti.hashCode() : 0);
			result = 31 * result + (tin != null ? tin.hashCode() : 0);
			result = 31 * result + (oi != null ? oi.hashCode() : 0);
			result = 31 * result + (oin != null ? oin.hashCode() : 0);
			result = 31 * result + (e != null ? e.hashCode() : 0);
			hashCode = result;
		}

		return hashCode;
	}
}
