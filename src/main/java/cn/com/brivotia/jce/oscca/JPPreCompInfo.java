package cn.com.brivotia.jce.oscca;

/**
 * 点乘算法为某个点保存的预计算信息（标记接口）。
 */
public interface JPPreCompInfo {
}
