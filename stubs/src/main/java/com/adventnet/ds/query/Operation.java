// Stand-in for the maker's data framework (no registry serves it): an arithmetic operation between two columns or values (Column.createOperation).
package com.adventnet.ds.query;

public class Operation {
	public enum operationType {
		ADD("+"), SUBTRACT("-"), MULTIPLY("*"), DIVIDE("/");

		private final String sign;

		operationType(String sign) {
			this.sign = sign;
		}

		public String getSign() {
			return sign;
		}
	}
}
