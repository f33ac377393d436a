package com.valroto.common;

/**
 * 焦点（BaseCanvas 只创建，不调用任何方法）
 */
public class Focus {
}
