// Stand-in for the component framework's service marker (device cloud SDK, not served).
package com.tuya.smart.components.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the component framework's marker (device cloud SDK, not served): a class that the
 * SDK registers as a component service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TuyaComponentsService {
}
