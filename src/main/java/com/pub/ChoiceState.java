package com.pub;

// 计费订单结果：0 失败，1 已发送，其他值表示仍在等待
public class ChoiceState {

    public static int value = -1;
}
