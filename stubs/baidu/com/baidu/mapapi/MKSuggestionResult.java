// Stand-in for the Baidu Map SDK 1.x, written for this project.
package com.baidu.mapapi;

import java.util.List;

public class MKSuggestionResult {
	private final List<MKSuggestionInfo> suggestions;

	MKSuggestionResult(List<MKSuggestionInfo> suggestions) {
		this.suggestions = suggestions;
	}

	public int getSuggestionNum() {
		return suggestions.size();
	}

	public MKSuggestionInfo getSuggestion(int index) {
		return suggestions.get(index);
	}
}
