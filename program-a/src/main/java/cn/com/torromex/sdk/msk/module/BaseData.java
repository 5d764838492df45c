/*
 * Serializable base holding result and msg fields shared by response beans.
 */
package cn.com.torromex.sdk.msk.module;

import java.io.Serializable;

public class BaseData implements Serializable {
    public String result;
    public String msg;
}
