package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 公司名称校验(INear.do?m=VerifyCom)返回结果。没有调用者读取其字段。
 */
@SuppressWarnings("serial")
public class CompNameBean implements Serializable {
}
