/*
 * Holds one template entry: a name, the page class it opens, a Bundle of init parameters that
 * TemplateParser fills in place, and an optional JSON argument.
 */
package com.wellebex.hybrid.manager;

import android.app.Fragment;
import android.os.Bundle;

import org.json.JSONObject;

public class TemplateItem
{
    private final String name;
    private final Bundle bundle;
    private Class<?> clazz;
    private JSONObject argument;

    public TemplateItem(String name)
    {
        this.name = name;
        this.bundle = new Bundle();
    }

    public TemplateItem(String name, Class<?> clazz)
    {
        this(name);
        this.clazz = clazz;
    }

    public JSONObject getArgument()
    {
        return argument;
    }

    public Bundle getBundle()
    {
        return bundle;
    }

    public Class<?> getClazz()
    {
        return clazz;
    }

    public String getName()
    {
        return name;
    }

    public boolean isFragment()
    {
        // False when no class is set; true only for subclasses of android.app.Fragment.
        return (null == clazz) ? false : Fragment.class.isAssignableFrom(clazz);
    }

    public void setArgument(JSONObject argument)
    {
        this.argument = argument;
    }

    public void setClazz(Class<?> clazz)
    {
        this.clazz = clazz;
    }

}
