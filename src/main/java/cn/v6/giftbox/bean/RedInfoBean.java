/*
 * Serializable holder for red-packet state, with current and total counts, the change amount, and
 * two millisecond timestamps, all kept as strings. toString prints every field for logging.
 */
package cn.v6.giftbox.bean;

import java.io.Serializable;

public class RedInfoBean implements Serializable{
   /**
    * The fixed serialVersionUID lets Java serialization read instances written by any build that
    * has the same value.
    */
   private static final long serialVersionUID = 1L;
   /**
    * 当前红包数
    */
   private String currentRed;
   /**
    * 累计红包数
    */
   private String outAllRed;
   /**
    * 计算当前红包数变化
    */
   private String add;
   /**
    * 当前时间戳（单位毫秒)
    */
   private String tm;
   /**
    * 开红包结束时间 （单位毫秒)
    */
   private String compTm;

	public String getCurrentRed() {
		return currentRed;
	}
	public void setCurrentRed(String currentRed) {
		this.currentRed = currentRed;
	}
	public String getOutAllRed() {
		return outAllRed;
	}
	public void setOutAllRed(String outAllRed) {
		this.outAllRed = outAllRed;
	}
	public String getAdd() {
		return add;
	}
	public void setAdd(String add) {
		this.add = add;
	}
	public String getTm() {
		return tm;
	}
	public void setTm(String tm) {
		this.tm = tm;
	}
	public String getCompTm() {
		return compTm;
	}
	public void setCompTm(String compTm) {
		this.compTm = compTm;
	}
	
	@Override
	public String toString() {
		return "RedInfoBean{" +
				"currentRed='" + currentRed + '\'' +
				", outAllRed='" + outAllRed + '\'' +
				", add='" + add + '\'' +
				", tm='" + tm + '\'' +
				", compTm='" + compTm + '\'' +
				'}';
	}
}
