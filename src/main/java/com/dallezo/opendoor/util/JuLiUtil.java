/*
 * Turns a distance in kilometres into a short label by truncating it to tenths: "0.37" gives 3, so
 * "300m"; "2.5" gives 25, so "2km"; empty input gives "".
 */
package com.dallezo.opendoor.util;

import android.text.TextUtils;

public class JuLiUtil {
	public static String getJuLi(String juli) {
		String jl = "";
		if (!TextUtils.isEmpty(juli)) {
			double jls = Double.parseDouble(juli);
			int jlInt = (int) (jls * 10);
			// Under 0.1 km the label rounds up to 100m, never 0m. Values from 0.6 to 1.0 all read
			// as 1km.
			if (jlInt >= 0 && jlInt < 1) {
				jl = (jlInt + 1) + "00m";
			} else if (jlInt >= 1 && jlInt <= 5) {
				jl = jlInt + "00m";
			} else if (jlInt > 5 && jlInt <= 10) {
				jl = "1km";
			} else {
				jl = jlInt / 10 + "km";
			}
		}
		return jl;
	}

}
