#!/usr/bin/env python3
"""Compiles the app's res/ with the served AARs' res/ folders by Debian's aapt.

Usage: resources.py AARS_DIR APP_RES MANIFEST OUT_DIR
Writes OUT_DIR/r (R.java for the app and for each library package whose classes use R),
OUT_DIR/resources.ap_ (the compiled resources, with the assets folder beside APP_RES) and OUT_DIR/test-config/com/android/tools/
test_config.properties, which tells Robolectric where they are.

aapt is older than the AARs, so each library's res/ is first copied and prepared: folders for
API 31 and newer are dropped, each @macro/ use is replaced by the macro's value, <id name=".."/>
is written as <item type="id" .../>, an android: attr repeated inside one declare-styleable
is dropped, as is one that the framework (API 29) lacks, in a styleable or a style (and no android:
attr gets a format; an attr newer than the framework that a library's R.styleable names is put back
into R.java afterwards), a percentage dimen is written as a fraction
item, and a layout's @id/ reference to an id declared further down is written @+id/.
"""
import os, re, shutil, subprocess, sys

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>\s*')
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)
ANDROID_ATTR = re.compile(r'\s*<attr\b[^>]*?\bname="(android:[^"]+)"[^>]*?/>')


def api_level(folder):
    match = re.search(r'-v(\d+)$', folder)
    return int(match.group(1)) if match else 0


def framework_attrs():
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], check=True, capture_output=True, text=True)
    return {"android:" + name for name in re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", dump.stdout)}


KNOWN = framework_attrs()
# Attributes newer than that framework that a library's code reads through its R.styleable: their ids
# on newer Android, so that R.java gets them back after aapt (see restore_newer_attrs).
NEWER_ATTRS = {'android:lStar': 0x01010647}
DROPPED = set()


def dedupe_styleable(match):
    seen = set()

    def keep_first(attr):
        if attr.group(1) in NEWER_ATTRS:
            DROPPED.add((re.search(r'name="([^"]+)"', match.group(1)).group(1), attr.group(1)))
        if attr.group(1) in seen or attr.group(1) not in KNOWN:
            return ''
        seen.add(attr.group(1))
        return re.sub(r'\sformat="[^"]*"', '', attr.group(0))
    return match.group(1) + ANDROID_ATTR.sub(keep_first, match.group(2)) + match.group(3)


def prepare(aars, out):
    """Copies each library's res/ into out, prepared for aapt; returns the library packages."""
    libraries, macros = [], {}
    for name in sorted(os.listdir(aars)):
        res = os.path.join(aars, name, 'res')
        r_txt = os.path.join(aars, name, 'R.txt')
        if not os.path.isdir(res) and not (os.path.exists(r_txt) and os.path.getsize(r_txt)):
            continue
        with open(os.path.join(aars, name, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        target = os.path.join(out, name)
        shutil.rmtree(target, ignore_errors=True)
        os.makedirs(target)
        if os.path.isdir(res):
            for folder in os.listdir(res):
                if api_level(folder) < 31:
                    shutil.copytree(os.path.join(res, folder), os.path.join(target, folder))
        for root, _, files in os.walk(target):
            for file in files:
                if file.endswith('.xml'):
                    with open(os.path.join(root, file), encoding='utf-8') as f:
                        macros.update(MACRO.findall(f.read()))
        libraries.append((package, target))
    use = re.compile(r'@macro/([A-Za-z0-9_.]+)')
    for _, target in libraries:
        for root, _, files in os.walk(target):
            for file in files:
                if not file.endswith('.xml'):
                    continue
                path = os.path.join(root, file)
                with open(path, encoding='utf-8') as f:
                    text = f.read()
                new = MACRO.sub('', text)
                new = use.sub(lambda m: macros[m.group(1)], new)
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = STYLEABLE.sub(dedupe_styleable, new)
                new = re.sub(r'\s*<item name="(android:\w+)">[^<]*</item>',
                             lambda m: m.group(0) if m.group(1) in KNOWN else '', new)
                new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                             r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
                if os.path.basename(root).startswith('layout'):
                    new = new.replace('"@id/', '"@+id/')
                if new != text:
                    with open(path, 'w', encoding='utf-8') as f:
                        f.write(new)
    return libraries


def restore_newer_attrs(r_dir):
    """Puts each dropped newer attribute back into its styleable in every R.java, in id order."""
    for root, _, files in os.walk(r_dir):
        for file in files:
            path = os.path.join(root, file)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            for styleable, attr in sorted(DROPPED):
                array = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % styleable, text)
                if not array:
                    continue
                ids = [int(i, 16) for i in re.findall(r'0x[0-9a-f]+', array.group(2))]
                index = sum(1 for i in ids if i < NEWER_ATTRS[attr])
                ids.insert(index, NEWER_ATTRS[attr])
                field = re.compile(r'(public static final int %s_\w+ = )(\d+);' % styleable)
                text = field.sub(lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= index)) + ';', text)
                new_array = '%s\n            %s\n        };\n        public static final int %s_%s = %d;' % (
                    array.group(1), ', '.join('0x%08x' % i for i in ids), styleable, attr.replace(':', '_'), index)
                text = text.replace(re.search(r'public static final int\[\] %s = \{[^}]*\};' % styleable, text).group(0),
                                    new_array)
            with open(path, 'w', encoding='utf-8') as f:
                f.write(text)


def main(aars, app_res, manifest, out):
    libraries = prepare(aars, os.path.join(out, 'library-res'))
    packages = sorted({package for package, _ in libraries} - {'com.talrovan.magiceraser'})
    r_dir, apk = os.path.join(out, 'r'), os.path.join(out, 'resources.ap_')
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', r_dir, '-M', manifest,
               '-I', FRAMEWORK, '-F', apk, '--extra-packages', ':'.join(packages)]
    if os.path.isdir(app_res):
        command += ['-S', app_res]
    assets = os.path.join(os.path.dirname(app_res), 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    for _, target in libraries:
        command += ['-S', target]
    subprocess.run(command, check=True)
    restore_newer_attrs(r_dir)
    config = os.path.join(out, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\n'
                'android_custom_package=com.talrovan.magiceraser\n'
                % (os.path.abspath(apk), os.path.abspath(manifest)))


if __name__ == '__main__':
    main(*sys.argv[1:])
