// Stand-in for Brigadier (not served by any registry here): a small working dispatcher that walks a
// typed line word by word through literal and argument nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs the command of the node that the whole line reaches. */
    public int execute(String input) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(input.trim(), arguments);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(arguments));
    }

    /** The completions offered for the last word of the line. */
    public List<String> suggest(String input) throws CommandSyntaxException {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = walk(input.substring(0, start).trim(), arguments);
        String word = input.substring(start).toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        for (ArgumentBuilder<S> child : node.children.values()) {
            if (child.type == null && child.name.startsWith(word)) found.add(child.name);
            else if (child.type != null && child.suggestions != null) found.addAll(child.suggestions
                .getSuggestions(new CommandContext<>(arguments), new SuggestionsBuilder(input, start)).join().list());
        }
        return found;
    }

    private ArgumentBuilder<S> walk(String line, Map<String, Object> arguments) throws CommandSyntaxException {
        ArgumentBuilder<S> node = root;
        if (line.isEmpty()) return node;
        for (String word : line.split(" +")) {
            ArgumentBuilder<S> next = node.children.get(word);
            if (next == null || next.type != null) next = argument(node, word, arguments);
            if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line + " <--[HERE]");
            node = next;
        }
        return node;
    }

    /** The first argument node below node that takes the word, with its value put in arguments. */
    private ArgumentBuilder<S> argument(ArgumentBuilder<S> node, String word, Map<String, Object> arguments) {
        for (ArgumentBuilder<S> child : node.children.values()) {
            if (child.type == null) continue;
            try {
                arguments.put(child.name, child.type.parse(word));
                return child;
            } catch (CommandSyntaxException ignored) {
                // Another argument node may still take the word.
            }
        }
        return null;
    }
}
