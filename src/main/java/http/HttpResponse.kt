package http

/** One hub answer: the status code, its message, and the body (read for 2xx answers only). */
class HttpResponse(val statusCode: Int, val message: String?, val content: String?)
