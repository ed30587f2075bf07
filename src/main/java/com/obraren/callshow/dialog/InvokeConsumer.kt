/*
 * Adapts a Kotlin function to a Stream Consumer and throws away what the function returns.
 */
package com.obraren.callshow.dialog

import com.annimon.stream.function.Consumer

internal class InvokeConsumer(private val function: (Any) -> Any) : Consumer<Any> {

    override fun accept(e: Any) {
        function(e)
    }
}
