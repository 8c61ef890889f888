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
        // nextInt(n) requires n > 0, so max must not be less than min. Example: min 3, max 5 gives
        // nextInt(3) + 3, so 3..5.
        return rand.nextInt(max - min + 1) + min;
	}

}
