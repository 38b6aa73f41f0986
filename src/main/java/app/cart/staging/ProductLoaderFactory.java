/*
 * Static factory for ProductLoader; it can call the protected constructor because it shares that
 * package, and it passes each argument through unchanged.
 */
package app.cart.staging;


import executor.BackgroundExecutor;

import executor.SchedulerProvider;

import app.repository3.ProductRepository;

/**
 * Creates {@link ProductLoader} instances.
 */
public final class ProductLoaderFactory {
	public static ProductLoader create(ProductRepository service, BackgroundExecutor backgroundExecutor, SchedulerProvider schedulerProvider) {
		return new ProductLoader(service, backgroundExecutor, schedulerProvider);
	}
}
