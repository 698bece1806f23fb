/*
 * A paginated response type that adds no fields of its own.
 */
package com.belvarel.maps.Models;

public class InitialRequest<T> extends PaginatedResponse<T> {
}
