// Stand-in for the Weibo SDK members ShareHelper calls (com.sina.weibo.sdk), which the served Weibo SDK lacks: there is no Weibo app, so nothing is shared.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
