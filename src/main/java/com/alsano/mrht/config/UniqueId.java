/*
 * Generates one random UUID per class load, as 32 hex characters without hyphens.
 */
package com.alsano.mrht.config;

import java.util.UUID;

public final class UniqueId {

	public static final String uuid;

	static {
		uuid=UUID.randomUUID().toString().replace("-", "");
	}

}
