/*
 * Field annotation kept at run time, so reflection can read its id element, the view resource id
 * to look up.
 */
package inject.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be filled with findViewById(id) when com.example.base.BaseActivity sets its
 * content view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView
{
    int id();
}
