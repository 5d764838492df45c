/*
 * Holds a security type code and an array of key strings. A type of zero means security is off,
 * and any nonzero type counts as enabled.
 */
package com.quaralia.core.util.security;

public class SecurityParam
{
    public int type = 0;

    public String[] keys;

    public String[] getSecurityParams()
    {
        return keys;
    }

    public int getSecurityType()
    {
        return type;
    }

    public boolean isSecurityEnable()
    {
        return type != 0;
    }

    public SecurityParam()
    {
    }

    public SecurityParam(int type)
    {
        this.type = type;
    }

    public SecurityParam(int type, String[] keys)
    {
        this.type = type;
        this.keys = keys;
    }
}
