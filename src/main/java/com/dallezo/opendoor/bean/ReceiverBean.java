package com.dallezo.opendoor.bean;

import java.io.Serializable;

/**
 * 申请接收人返回结果。没有调用者读取其字段。
 */
@SuppressWarnings("serial")
public class ReceiverBean implements Serializable {
}
