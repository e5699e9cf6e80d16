/**
 * Error Prone flags any ignored return value from this package's methods by default.
 */
@CheckReturnValue
package fr.quanevel.border.libs.gson.reflect;

import com.google.errorprone.annotations.CheckReturnValue;
