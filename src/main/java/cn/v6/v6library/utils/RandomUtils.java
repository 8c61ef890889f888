package cn.v6.v6library.utils;

import java.util.Random;

public class RandomUtils {
	
	/**
	 * 
	 * @param min 最小范围
	 * @param max 最大范围
	 */
	public static int getLimitRandom(int min, int max){
        Random rand = new Random();    
        // nextInt(max) requires max > 0. Example: min 3, max 5 gives r % 3 + 3 with r in 0..4, so
        // 3..5.
        return rand.nextInt(max) % (max - min + 1) + min;
	}

}
