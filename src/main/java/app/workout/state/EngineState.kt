/*
 * Stages the engine checker moves through in order: engine presence, then voice data, then
 * complete.
 */
package app.workout.state

enum class EngineState {
    CHECK_ENGINE_EXIST, CHECK_DATA, CHECK_COMPLETE
}
