// Stand-in: the short name under which the code names kotlinx.coroutines' CoroutineDispatcher.
package coroutines

typealias Dispatcher = kotlinx.coroutines.CoroutineDispatcher
