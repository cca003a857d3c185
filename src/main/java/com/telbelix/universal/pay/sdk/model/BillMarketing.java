/*
 * Holds one serializable marketing entry whose type decides whether url is a link target or an
 * image.
 */
package com.telbelix.universal.pay.sdk.model;

import java.io.Serializable;

public class BillMarketing implements Serializable {

    public int type;//0 代表左边图标 标题 右边跳转的文案,1表示当做图片来显示URL则可以是一个css
    public String title;
    public String url;//title是文案的时候表示跳转地址，type=1的时候，表示图片地址
}
