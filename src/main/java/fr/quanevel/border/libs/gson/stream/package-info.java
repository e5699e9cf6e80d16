/**
 * Calls in this stream package whose results are discarded get flagged by Error Prone.
 */
@CheckReturnValue
package fr.quanevel.border.libs.gson.stream;

import com.google.errorprone.annotations.CheckReturnValue;
