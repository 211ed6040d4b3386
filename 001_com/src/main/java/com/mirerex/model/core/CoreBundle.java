/*
 * Registers the core module classes with the bundle under short names, some paired with a view
 * class and some with a group. Grouped entries feed the main menu. Entries without a group (patch,
 * output, input and recorder) are not put in any group. A single shared instance is created lazily
 * on the first getInstance call.
 */
package com.mirerex.model.core;

import com.mirerex.gui.patch.BinaryOperatorModuleView;
import com.mirerex.gui.patch.FaderModuleView;
import com.mirerex.gui.patch.KickModuleView;
import com.mirerex.gui.patch.TextValueModuleView;
import com.mirerex.gui.patch.UnaryOperatorModuleView;
import com.mirerex.plugin.Bundle;

/**
 * Loads classes for the Core Bundle.
 * The list of modules in the main menu will be determined by the group names.
 */
public class CoreBundle extends Bundle {
	/**
	 * Null until the first getInstance call, then reused for every later call.
	 */
	private static Bundle instance = null;
	/* Groups of modules for the main menu. */
	private static final String GROUP_BASIC = "basic";
	private static final String GROUP_MATH = "math";
	private static final String GROUP_INPUT = "input";
	private static final String GROUP_VIEW = "view";

	public static Bundle getInstance() {
		if (instance == null) {
			instance = new CoreBundle();
		}
		return instance;
	}

	@Override
	public String getName() {
		return "core";
	}

	@Override
	public void addClasses() {
		// Hidden modules that do not appear in the main menu.
		// All other modules must be put into the GROUPs defined above.
		addModule("patch", PatchModulePresenter.class);
		addModule("output", OutputJackModulePresenter.class);
		addModule("input", InputJackModulePresenter.class);

		// Group modules
		addModule(GROUP_BASIC, "clock", ClockModule.class);
		addModule(GROUP_BASIC, "toggle", ToggleModule.class );
		addModule(GROUP_BASIC, "order4", Order4Module.class );
		addModule(GROUP_BASIC, "mod4", Modulo4Module.class );
		addModule(GROUP_BASIC, "mod8", Modulo8Module.class );
		addModule(GROUP_BASIC, "seq8", Sequence8Module.class );
		addModule(GROUP_BASIC, "seqknob8", SequenceKnob8Module.class );
		addModule(GROUP_BASIC, "cascade8", CascadingSequence8Module.class );
		// The four arithmetic modules share BinaryOperatorModuleView and each also passes a word
		// form of its symbol.
		addModule(GROUP_MATH, "+", AddModule.class, BinaryOperatorModuleView.class, "plus");
		addModule(GROUP_MATH, "-", SubtractModule.class, BinaryOperatorModuleView.class, "minus");
		addModule(GROUP_MATH, "*", MultiplyModel.class, BinaryOperatorModuleView.class, "times");
		addModule(GROUP_MATH, "/", DivideModel.class, BinaryOperatorModuleView.class, "divide");
		addModule(GROUP_MATH, "compare", CompareModule.class);
		addModule(GROUP_MATH, "delay", DelayModule.class);
		addModule(GROUP_MATH, "rand", RandomModule.class, UnaryOperatorModuleView.class );
		addModule(GROUP_MATH, "gate", GateModule.class);
		// The same DoubleValueModule class is registered three times with different views. So
		// double, fader and knob differ only in how the value is shown and edited.
		addModule(GROUP_INPUT, "double", DoubleValueModule.class, TextValueModuleView.class);
		addModule(GROUP_INPUT, "fader", DoubleValueModule.class, FaderModuleView.class);
		addModule(GROUP_INPUT, "knob", DoubleValueModule.class, KnobModuleView.class );
		// key and keyMatch register presenter classes rather than module classes, as the hidden
		// patch, output and input entries do.
		addModule(GROUP_INPUT, "key", PlayKeyModulePresenter.class );
		addModule(GROUP_INPUT, "keyMatch", KeyMatchModulePresenter.class );
		addModule(GROUP_INPUT, "kick", KickModule.class, KickModuleView.class );
		addModule(GROUP_INPUT, "loadKick", LoadKickModule.class, KickModuleView.class );
		addModule(GROUP_INPUT, "comment", CommentModule.class, CommentModuleView.class );
		addModule(GROUP_VIEW, "show", ShowModule.class, ShowModuleView.class );

		// recorder is given no group, so, like the hidden entries, it sits outside the menu
		// groups.
		addModule("recorder", MessageRecorderModel.class );
	}
}
