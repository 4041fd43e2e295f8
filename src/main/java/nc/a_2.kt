package nc

import kotlin.reflect.KProperty

/**
 * The parameters have the shape of a read-write property delegate: thisRef and the KProperty, plus
 * a value for a.
 */
interface a_2<T, V> {
    fun b(thisRef: T, property: KProperty<*>): V
    fun a(thisRef: T, property: KProperty<*>, value: V)
}
