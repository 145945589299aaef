// Stand-in for Brigadier (not served by any registry here): the completion texts offered.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {
}
