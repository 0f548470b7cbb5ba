/*
 * Declares a class with no fields or methods, so an instance carries no data.
 */
package app.api.service.entity;

public class CountryEntity {
}
