/*
 * Builds the seed-derived code that decrypt checks during its self-check, and clamps values to at
 * most 50,000,000. The code packs a checksum, an expand factor and a running total into fixed bit
 * fields, with random bits filling the remaining gap.
 */
package com.ralrivel.drm.internal;

import java.util.Random;

public final class SeedGenerator {
	// Derives a 32 bit code from the seed:
	// bits 24-31: checksum, bits 14-23: random bits, bits 8-13: expand factor,
	// bits 0-7: sum of the checksum steps
	public final static int generateSeedCode(int seed)
	{
		Random gen = new Random();
		int c = 0;
		int total = 0;
		int magicCode = 0;
		int expand = 0;
		int added = 0;
	
		// Seeding the generator makes expand and the added bits deterministic, so the same seed
		// always yields the same code.
		gen.setSeed(seed);
		expand = gen.nextInt(62);
		// Rounds down to a multiple of 5 and adds 1; for example 37 becomes 35 and then 36. The
		// result lies between 1 and 61, fits in 6 bits and always leaves remainder 1 when divided
		// by 5.
		expand = expand - (expand%5);
		expand = (expand + 1) & 0xFF;
	
		c = 0;
		c = (c + (((seed & 0x0000ff00) >>> 8) & 0x000000ff)) % 255;
		c = (c + ((0                           ) & 0x000000ff)) % 255;
		total = c;
		c = (c + (((seed & 0x00ff0000) >>> 16) & 0x000000ff)) % 255;  
		total = (total + c) % 255;
		c = (c + (((seed & 0x000000ff)) & 0x000000ff)) % 255;  
		total = (total + c) % 255;
		c = (c + (((seed & 0xff000000) >>> 24) & 0x000000ff)) % 255;  
		total = (total + c) % 255;
		c = (c + (((expand & 0x000000ff)) & 0x000000ff)) % 255;  
		total = (total + c) % 255;
		c = (c + ((123                                  ) & 0x000000ff)) % 255;  
		total = (total + c) % 255;
	
		magicCode = (magicCode & 0x00FFFFFF) | ((c & 0x000000ff)<<24);
		magicCode = (magicCode & 0xFF000000) | ((expand & 0x000000ff)<<8);
		magicCode = (magicCode & 0xFFFFFF00) | (total & 0x000000ff);
		//added random bits to code
		added = gen.nextInt() & 0x00ffc000;
		magicCode = magicCode | added;
	
		return magicCode;
	}
	
	/**
	 * For example, 60,000,000 becomes 50,000,000, while smaller values, including negative ones,
	 * pass through unchanged.
	 */
	public final static long clampLimit(long value)
	{
		if (value > 50000000L)
		{
			return 50000000L;
		}
		else
		{
			return value;
		}
	}	
}
