package task

/**
 * A unit of monitoring work: a periodic measurement or a reporter of measurements.
 */
interface Task
