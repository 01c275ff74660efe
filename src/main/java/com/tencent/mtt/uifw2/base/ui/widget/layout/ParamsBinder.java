package com.tencent.mtt.uifw2.base.ui.widget.layout;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Gives each public, non-static, still-null field of the given params type on a layout object its own
 * params instance. The kit's slot layouts use it so that their subclasses' declared slots are ready before
 * views are added to them.
 */
public final class ParamsBinder
{
    public interface Factory<T>
    {
        T create();
    }

    private ParamsBinder()
    {
    }

    public static <T> int bind(Object target, Class<T> type, Factory<T> factory)
    {
        int bound = 0;
        for (Field f : target.getClass().getFields())
        {
            if (Modifier.isStatic(f.getModifiers()) || f.getType() != type)
                continue;
            try
            {
                if (f.get(target) == null)
                {
                    f.set(target, factory.create());
                    bound++;
                }
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
        return bound;
    }
}
