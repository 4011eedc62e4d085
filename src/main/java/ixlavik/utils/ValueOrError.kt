package ixlavik.utils

/**
 * The result of an action that either gives a value or fails with an error.
 */
sealed class ValueOrError<out V, out E> {

    class Success<V>(val value: V) : ValueOrError<V, Nothing>()

    class Failure<E>(val error: E) : ValueOrError<Nothing, E>()

    companion object {

        /**
         * Typed as the sealed base, so the result can go where a failure may too.
         */
        fun <V> success(value: V): ValueOrError<V, Nothing> = Success(value)

        fun <E> failure(error: E): ValueOrError<Nothing, E> = Failure(error)

    }

}
