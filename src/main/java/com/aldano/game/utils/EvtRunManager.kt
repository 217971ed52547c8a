/*
 * Registers or removes one listener under every int code declared on IntCodes, found by
 * reflection. Each declared field is made accessible and read statically. A field that cannot be
 * read or is not an Int throws, is printed and is skipped, so the loop goes on to the next field.
 */
package com.aldano.game.utils

import com.aldano.game.constants.IntCodes
import com.aldano.library.runtime.event.EventListener
import com.aldano.library.runtime.event.EventManager

class EvtRunManager {
    companion object {

        fun startEvent(eventListener: EventListener) {
            val intCodes = IntCodes::class.java.declaredFields
            for (i in intCodes.indices) {
                val field = intCodes[i]
                field.isAccessible = true
                try {
                    EventManager.ins().registListener(intCodes[i].get(IntCodes::class.java) as Int, eventListener)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        fun delect(eventListener: EventListener) {
            val fields = IntCodes::class.java.declaredFields
            for (i in fields.indices) {
                val field = fields[i]
                field.isAccessible = true
                try {
                    // The same field walk as in startEvent is used, so the listener is removed
                    // under the same codes it was registered for.
                    EventManager.ins().removeListener(fields[i].get(IntCodes::class.java) as Int, eventListener)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

}
