package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * LoginBean 的 result(个人资料)。没有调用者读取其字段。
 */
@SuppressWarnings("serial")
public class PersonMaterialBean implements Serializable {
}
