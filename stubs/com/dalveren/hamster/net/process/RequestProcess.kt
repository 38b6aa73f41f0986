// Stand-in for the APM SDK's request record: the metrics of one request.
package com.dalveren.hamster.net.process

import app.proto.RequestMetrics

class RequestProcess(val metrics: RequestMetrics)
