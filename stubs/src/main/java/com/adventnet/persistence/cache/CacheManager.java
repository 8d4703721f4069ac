// Stand-in for the maker's data framework (no registry serves it): hands out the cache repository.
package com.adventnet.persistence.cache;

public final class CacheManager {
	private static CacheRepository repository = new CacheRepositoryImpl();

	private CacheManager() {
	}

	public static CacheRepository getCacheRepository() {
		return repository;
	}

	public static void setCacheRepository(CacheRepository cacheRepository) {
		repository = cacheRepository;
	}
}
